/*
 * Wraps a native long-GOP export engine behind the provider engine interface, forwarding job
 * parameters to it and polling its state. Construction loads the native library once per process
 * and numbers each instance from a static counter. Setting the WorkgroupName parameter runs init,
 * which blocks until native initialization completes or else exits the process. StartJob waits for
 * that, pushes credentials, media id, job parameters and extra properties through SetParam, then
 * calls Start. GetStatus later polls progress, state and errors, deleting the native job on
 * completion or failure. A text job state shared by these methods gates GetStatus and GetResults.
 */
package com.dratetro.dms.longgopexport;

import com.dratetro.dms.providerlib.GenericEngine;
import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.MMCredentials;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.omm.MMClient_dummy;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

public class LongGOPExportEngine extends GenericEngine  implements  ActionListener, IEngine
{
   
  


     // methods used to interface the LongGOPExportEngine 
    protected native String _getAPIVersion();
    protected native String _getReleaseVersion();
    protected native void InitAPI(String workgroupName);
    protected native void InitAPI2(String workgroupName, String workingDir);
    protected native void Destroy();
    /**
     * Start returns 0 on success as StartJob reads it; a nonzero code is passed to GetErrorString
     * to build the failure message.
     */
    protected native int Start();
    protected native int Delete();
    protected native int Stop();
    protected native int GetState(); 
    protected native String GetStateString(int stateID);
    protected native int GetPercentCompleted();
   protected native int SetParam(String key,String value); 
    protected native String GetParam(String key); 
    protected native int GetLastError(); 
    protected native String GetErrorString(int errorCode); 



    /**
     * Static, so the library is loaded at most once per process, whatever the number of engines.
     */
    private static boolean m_bDidDLL = false;
    /**
     * Next index handed out by the constructor; SetGlobalIndexCount overwrites it and so changes
     * the indexes of engines built afterwards.
     */
    private static int m_globalIndexCount = 0;
     public final static String NoError = ""; 
     /**
      * Static: each constructor replaces it, so all instances log through the logger given to the
      * most recently built engine.
      */
     private static LoggerInterface _logger = null;
    private final static LongGOPExportConfiguration CONFIG = LongGOPExportConfiguration.getReference();
    /**
     * Idle means no job, and GetStatus and GetResults throw while it holds that value. StartJob
     * sets Processing, GetStatus sets Error on a failure, and AbortJob returns it to Idle.
     */
    private String m_strProviderJobState = "Idle";
    private String m_strWorkgroupName="";
	private String m_strMonikerID="";
     /**
      * Set at the end of a successful StartJob; GetStatus measures its 10 second start-up window
      * from it. With the initial 0, the window has long passed.
      */
     private long   m_nStartTimeStamp = 0;
    /**
     * Static and set only by init on success, so once any instance initializes, every instance
     * treats the native engine as ready; StartJob polls it.
     */
    private static boolean m_bInitOK = false; 
     private boolean m_bIsJobRunning = false; 
    private int  m_nIndex;
    private static String m_Iam="Engine";
    private LongGOPExportEngine m_LongGOPExportEngine = null;
    private ProviderJOBresults m_jobResults = null;
    /**
     * The job of the most recent SetJob. GetStatus reads it during the first 10 seconds after a
     * start.
     */
    private JOB m_job = null;
    /**
     * Created by init as a one-shot 1 second timer with this engine as listener; kill stops it and
     * drops the reference.
     */
    private javax.swing.Timer m_timer;

	private String m_strResult ;


	/**
	 * Loads the native library before taking an index. An UnsatisfiedLinkError from
	 * System.loadLibrary is an Error, which loadDLL's catch of Exception does not trap, so it
	 * leaves the counter unchanged and propagates out of the constructor.
	 */
	public LongGOPExportEngine(LoggerInterface log) 
	{	
        super(log);
        _logger = log;
        loadDLL();
        m_nIndex = m_globalIndexCount++;
	}

	public LongGOPExportEngine() 
	{	
  		this(null); 
	}

	/**
	*  not a public method - called when the workgroup name has been passed to us
	*/

	private void init()
	{
		String method = "init";
        _logger.Log("calling STP Encode InitAPI",1 ,m_Iam,method );
	
   		// The working directory comes from a system property and is empty when that property is
   		// unset.
   		InitAPI2(m_strWorkgroupName, CONFIG.getWorkingDir());

        _logger.Log("InitAPI - returned",1 ,m_Iam,method );
	
        LongGOPExportEngineState LGEState = LongGOPExportEngineState.toState(GetState());
        _logger.Log("returned state "+LGEState.stateID()+" : "+LGEState.toString(),1 ,m_Iam,method );

        // k starts at 10 and the loop breaks once it passes 600, so the wait is at most 591
        // one-second sleeps, about ten minutes. The k%10 check logs progress every tenth second.
        int k = 10; 
        while ( (LGEState  == LongGOPExportEngineState.ENGINE_INITIALIZING)  ||
             (LGEState  == LongGOPExportEngineState.ENGINE_NOT_INITIALIZED) )
        {
            try { Thread.sleep(1000); }  catch(Exception e) {}
            if (++k > 600) break;
            LGEState = LongGOPExportEngineState.toState(GetState());
            if (k%10 == 0) {
                _logger.Log(k + "secs",1 ,m_Iam,method );
                _logger.Log("returned state "+LGEState.stateID() + " " + LGEState.toString(),1 ,m_Iam,method );
            }
        }
        // Anything else, including INITIALIZE_FAILED or a timeout, shows a dialog and calls
        // System.exit(1).
        if (LGEState  == LongGOPExportEngineState.ENGINE_INITIALIZE_COMPLETE)
        { 
            _logger.Log("initAPI  suceeded",1 ,m_Iam,method );

            // Static flag, so StartJob calls waiting on any instance are released by this.
            m_bInitOK = true;
			_logger.Log("m_bInitOK: " + m_bInitOK,1 ,m_Iam,method );
        }
        else 
        {
            _logger.Log("CRITICAL::initAPI  failed" ,2 ,m_Iam,method );
            JOptionPane.showMessageDialog(null,"Critical Error - The STP Encode Service could not initialize the AME successfully","Media Services STP Encode Critical Startup error",JOptionPane.ERROR_MESSAGE);
            System.exit(1); 
          }
		// One-shot timer firing after 1000 ms; actionPerformed restarts it, which turns it into a
		// once-a-second tick once it is running.
		m_timer = new javax.swing.Timer(1000,this);
		m_timer.setRepeats(false);
		m_timer.setCoalesce(true);

		// Names the parameter properties file; StartJob takes AB_User, AB_PW, AB_Host, Translate_
		// and ParamN/ValueN entries from m_paramProperties.
		SetPropertyFileName("ParamsLongGOPExport.properties");
	}

	@Override
	public void setParam(String key,String value)
	{
		
		// Only the WorkgroupName key is handled, and all other keys are ignored. A null value
		// becomes an empty workgroup name, and every such call runs init again, blocking for up to
		// about ten minutes.
		if (key.equalsIgnoreCase("WorkgroupName"))
		{
			m_strWorkgroupName = value == null ? "" : value;
			init();
		}
	}
   
	public boolean isReadyToConnect()  throws ProviderException 
	{
	return m_bInitOK;

	}

	
	public int GetIndex()
	{
		return m_nIndex;
	}
 
    public String GetResult() 
    {
    return m_strResult;
    }
    
   
    public void SetGlobalIndexCount(int count) { m_globalIndexCount = count; }
    public void setJobResults(ProviderJOBresults jobResults) { m_jobResults = jobResults; }
    public ProviderJOBresults getJobResults() { return m_jobResults; }
  
    
	public void AbortJob()
	{
        String method = "AbortJob";
        _logger.Log("Checking if job is running before abort ",2 ,m_Iam,method );
		// Native Stop and then Delete run only when a job is marked running; otherwise the call
		// just logs.
		if (m_bIsJobRunning)
		{
            _logger.Log("Stopping the job",3 ,m_Iam,method );
            Stop();
            Delete();
            m_bIsJobRunning = false;
            m_strProviderJobState = "Idle";
		}
        _logger.Log("Abort complete",3 ,m_Iam,method );
	}

 
    public boolean   isRunning() { return m_bIsJobRunning ;  }
    public void   setJobRunning(boolean isrunning) { m_bIsJobRunning = isrunning;   } 


    public boolean IsThisYourJob(String id) 
	{
		 String method = "IsThisYourJob";
      _logger.Log("Entering with id = " + id,3 ,m_Iam,method );
     // Matches only while a job is running, comparing the given id with the string form of the job
     // id that StartJob stored in _myJob; a null id gives false.
     if (m_bIsJobRunning && id != null  && _myJob != null )
     {
        if (id.equals(_myJob.GetJobID().toString()) ) 
            return true;
    }
    return  false;
	}



	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The timer is one-shot, so restarting it here schedules the next event about a second
		// later.
		m_timer.restart();
	}


	/**
	 * Changes Java-side state only: unlike AbortJob, it issues no native Stop or Delete, and it
	 * drops the timer, which only init creates again.
	 */
	public void kill() 
	{
		// stop the job 
		m_bIsJobRunning = false;
		if (m_timer!=null)
        {
            m_timer.stop();
            m_timer = null;
        }
	}
   


  public ProviderJOBresults GetStatus() throws ProviderException 
  {
     String method = "GetStatus";
     ProviderJOBresults ret = new ProviderJOBresults();
     long nNow = System.currentTimeMillis();
     // A status request may arrive before the engine has really started the job,
     // so report Processing for the first 10 seconds after the start.
     if (nNow - m_nStartTimeStamp < 10000 )
     {
          ret.SetJobIndex(m_nIndex);
          // Uses m_job from SetJob, since this answer is built without querying the native side at
          // all.
          ret.SetJobID(m_job.GetJobID().toString());
          ret.SetPerCentDone(1);
          ret.SetStatus("Processing");
          return ret;
     }
     int err = 0;
     String error = "";
     int nPercent=0;
          
    _logger.Log("Entering with m_nIndex = " + m_nIndex,3 ,m_Iam,method );
    // Idle means no StartJob has succeeded since the last abort, so the request is rejected with a
    // ProviderException.
    if (!  m_strProviderJobState.equals("Idle"))
    {
        ret.SetJobIndex(m_nIndex);
        ret.SetJobID(_myJob.GetJobID().toString());
                    
         _logger.Log("before native GetPercentCompleted ",3 ,m_Iam,method );
        nPercent =  GetPercentCompleted();
        ret.SetPerCentDone(nPercent);
        _logger.Log("after native GetPercentCompleted : " + nPercent,3 ,m_Iam,method );
      
        //remaining time - this will be set to zero
        ret.SetRemainingTime(0);
            
        _logger.Log("before native GetState ",3 ,m_Iam,method );
        int nState = GetState();
        ret.SetState(nState);
        _logger.Log("after native GetState ",3 ,m_Iam,method );

		// The last error decides the outcome first: a nonzero code marks the job as Error and
		// deletes it, whatever state was just read.
		err = GetLastError();
		error = GetErrorString(err);

        _logger.Log("STATUS: err: "+err + " : message: "+ error,3 ,m_Iam,method );
        _logger.Log("RET STATE: " +ret.GetState(),3 ,m_Iam,method );
      

		if(err == 0) 
		{
			// State is read again from native code rather than reusing nState. ENGINE_UNKNOWN
			// covers any id toState does not recognise, such as 7, so that value is treated as a
			// failure.
			LongGOPExportEngineState LGEState = LongGOPExportEngineState.toState(GetState());
			if ((LGEState == LongGOPExportEngineState.ENGINE_UNKNOWN) ||
				(LGEState == LongGOPExportEngineState.ENGINE_FAILED))
			{
				m_strProviderJobState = "Error";
                err = GetLastError();
                error = GetErrorString(err);
                Delete();
	            _logger.Log("ERROR: err: "+err + " : message: "+ error,3 ,m_Iam,method );
				ret.SetStatus("Error");
				ret.SetError(error);
                m_bIsJobRunning = false;
			}
        
			else if(LGEState  == LongGOPExportEngineState.ENGINE_COMPLETE) 
			{
					_logger.Log("Job complete",3 ,m_Iam,method );
					// m_strResult, returned by GetResult, is filled from the native Result
					// parameter before Delete. The provider state stays Processing, so GetResults
					// still answers after completion.
					m_strResult = GetParam("Result");					
			 		GetResults();
        		    Delete();
					ret.SetStatus("Complete");
					m_bIsJobRunning = false;
			}
			else
			{
				// Any other state, such as Paused or Stopped, is reported as Processing.
				ret.SetStatus("Processing");
			}
		}
		else 
		{
			m_strProviderJobState = "Error";
			ret.SetStatus("Error");
			ret.SetError(error);
			m_bIsJobRunning = false;
			Delete();
		}
     }   // if job is running
     else
        {
        throw new ProviderException("Can't get the job status ","No Job Running");
    }
   
    return ret;
    
  }


    public void StartJob(JOB job)throws ProviderException
    {

        String method = "STPE StartJob";
        String error = ""; 
        int err=1;
        _logger.Log(" entering",3 ,m_Iam,method );
         // Reads the static flag that init sets; if no instance has initialized yet, the loop
         // below rechecks every 5 seconds with no time limit.
         boolean bInitialized = m_bInitOK;
		
		_logger.Log("m_bInitOK:" + m_bInitOK,1 ,m_Iam,method );

        SetJob(job);
		
		if (!bInitialized) 
		{	
		    while (!bInitialized)
			{
				_logger.Log(" engine not fully  initialized - waiting",3 ,m_Iam,method );
				// sleep for a while and try again
				try { Thread.sleep(5000); }  catch(Exception e) {};	
				bInitialized = m_bInitOK;
				_logger.Log("mInitialized: " + bInitialized ,3 ,m_Iam,method );
			}	
        } 
		
		Parameter p =null;
		try 
		{
			_logger.Log(" ok ",3 ,m_Iam,method );
			JobParameterList list = job.GetJobParams();
			_logger.Log("got job params",3 ,m_Iam,method );
            // Marker key sent before every other parameter of the job.
            SetParam("StartJob", "StartJob"); 
        
			// Credentials come from the mmCredentials job parameter when present. Otherwise all
			// three AB_ properties must exist, or none is sent and the job continues without them.
			p = list.GetParameter("mmCredentials");
			if (p!=null)
			{
				MMCredentials mmc = new MMCredentials(p.getValue());
				MMClient_dummy mmClient = new MMClient_dummy(mmc.getMMHost());
				_logger.Log(mmc.getMMHost() + "  " + mmc.getMMUser(),3 ,m_Iam,method );
				_logger.Log(" calling SetParam with  ABHost " + mmc.getMMHost(),3 ,m_Iam,method );  
				SetParam("ABHost", mmc.getMMHost()); 
				_logger.Log(" calling SetParam with  ABUser " + mmc.getMMUser(),3 ,m_Iam,method );  
				SetParam("ABUser", mmc.getMMUser());    
				_logger.Log(" calling SetParam with  ABPW ",3 ,m_Iam,method );  
				SetParam("ABPW", mmc.getMMPassword());    
				_logger.Log("Set the MM Credenatils ",3 ,m_Iam,method );
			}
			else
			{
				_logger.Log(" missing MM Credenatils - trying properties file ",3 ,m_Iam,method );
				String sUser = m_paramProperties.getProperty("AB_User");
				String sPW = m_paramProperties.getProperty("AB_PW");
				String sHost = m_paramProperties.getProperty("AB_Host");
				_logger.Log("AB params found " + sHost + " , " + sUser ,3 ,m_Iam,method );
				if ( (sUser != null) && (sPW != null) && (sHost != null) )
				{
					 _logger.Log("AB params found (passed or properties file)" ,3 ,m_Iam,method );	  
					SetParam("ABHost", sHost);
					SetParam("ABUser", sUser);
					SetParam("ABPW", sPW);

				}
				else
				{
					_logger.Log("Critical - no AB params found (passed or properties file)" ,3 ,m_Iam,method );	  
				}
			}

			String sMob;
			boolean mMobOK = false;
			try 
			{
				// The media id is taken from mob first, then Unique_MobID. An exception here is
				// logged and leads to the moniker fallback below.
				p = list.GetParameter("mob");
				if (p!=null) 
				{
					sMob = p.getValue();
					_logger.Log("Set the MOB ID = " + sMob,3 ,m_Iam,method );
					SetParam("MobID", sMob);    
					mMobOK = true;
				}
				else
				{
					p = list.GetParameter("Unique_MobID");
					if (p!=null) 
					{
						sMob = p.getValue();
						_logger.Log("Set the MOB ID = " + sMob,3 ,m_Iam,method );
						SetParam("MobID", sMob);    
						mMobOK = true;
					}
				}
			} 
			catch (Exception e){_logger.Log("- exception in retrieving MobID",3 ,m_Iam,method );	}

			if (false == mMobOK)
			{
				
				try 
				{
					p = list.GetParameter("Moniker");
					// Without a Moniker parameter, sMob becomes empty; being non-null, it still
					// sets mMobOK and the job goes on. The moniker value itself is not sent as
					// MobID.
					sMob = p!=null? p.getValue() : "";
				}
				catch (Exception e ) { sMob = "" ; _logger.Log("exception retrieving moniker "+ e.getMessage(),3 ,m_Iam,method );}

				_logger.Log("AB params found moniker: " + sMob ,3 ,m_Iam,method );	  
				if (sMob != null)
				{
					mMobOK = true;
				}
				else
				{
					_logger.Log("Critical Error - no MOB identified " ,3 ,m_Iam,method );	  
				}
			}
			if (false == mMobOK)
			{
				error = "no MOB identified";
				throw new ProviderException("Unable to start the job [" + error + "]");
			}

			// Every job parameter is forwarded. mmCredentials expands into the source host (or its
			// Translate_SourceHost name), UserName and Password, with Administrator and a fixed
			// placeholder when user or password is null. Other names go out under their
			// Translate_<name> alias when one is defined, e.g. Translate_Foo=Bar sends Foo's value
			// as Bar.
			for (int k=0;k<list.size(); k++)
			{	 
				p= list.elementAt(k);

				String sPName = p.getName();

				if (0 == sPName.compareTo("mmCredentials"))
				{
					MMCredentials mmc = new MMCredentials(p.getValue());
					MMClient_dummy mmClient = new MMClient_dummy(mmc.getMMHost());
					_logger.Log(mmc.getMMHost() + "  " + mmc.getMMUser(),1 ,m_Iam,method );
					String sTranslate = m_paramProperties.getProperty("Translate_SourceHost");
					if (null != sTranslate)
					{
						SetParam(sTranslate, mmc.getMMHost());
					}
					else
					{
						SetParam("SourceHost", mmc.getMMHost());
					}
					String sUser = mmc.getMMUser();
					if (null == sUser)
					{
						SetParam("UserName", "Administrator");
					}
					else
					{
						SetParam("UserName", sUser);
					}
					String sPW = mmc.getMMPassword();
					if (null == sPW)
					{
						SetParam("Password", "<password>");
					}
					else
					{
						SetParam("Password", sPW);
					}
				}
				else
				{
					String sPValue = p.getValue();
					_logger.Log(" calling SetParam with.."+ sPName + ".." + sPValue,1 ,m_Iam,method );  
					String sTranslate = m_paramProperties.getProperty("Translate_"+sPName);
					if (null != sTranslate)
					{
						_logger.Log("Setting translated Param: (" +sPName + " -> " + sTranslate +"), Value:" + sPValue,1 ,m_Iam,method );   
						SetParam(sTranslate, sPValue); 
					}
					else
					{
						_logger.Log("Setting Param : " + sPName + " , Value:" + sPValue,1 ,m_Iam,method );  	 
						SetParam(sPName, sPValue);    
					}
				}
			}

			// check the properties file for additional Params
			int k =1;
			// ParamN/ValueN pairs are read from 1 upward until ParamN is missing, and they are
			// applied last so they override job values. With Param1, Value1 and Param2 but no
			// Value2, only Param1 is sent and the loop stops after an error log.
			String sAddParam = m_paramProperties.getProperty("Param"+k);
			while (null != sAddParam)
			{
				String sAddValue = m_paramProperties.getProperty("Value"+k);
				if (null == sAddValue)
				{
					_logger.Log(" error in .properties file",1 ,m_Iam,method );
					break;
				}
				else
				{
					_logger.Log("Adding/Overriding  Param : " + sAddParam + " , Value:" + sAddValue,1 ,m_Iam,method );
					SetParam(sAddParam, sAddValue);
				}
				k++;
				sAddParam = m_paramProperties.getProperty("Param"+k);
			}

			// Start runs once all parameters are set; a nonzero code or a cleared init flag
			// deletes the native job and throws.
			err = Start();
			_logger.Log("Start returned: "+err,1 ,m_Iam,method );
            // Stored before the result check, so it names this job even when the start fails.
            _myJob = job;
			if (err != 0 || ( ! m_bInitOK) ) 
			{
                _logger.Log("ERROR: " +err,1 ,m_Iam,method );
                error = GetErrorString(err);
                if (error.length()==0 && ( ! m_bInitOK ) ) error = " Initialization of Engine  failed";
                _logger.Log("Error message: " +error,1 ,m_Iam,method );
                Delete();
                _logger.Log("Terminated job",1 ,m_Iam,method );
                
				throw new ProviderException("Unable to start the job [" + error + "]");
			}
			

			_logger.Log("Started Engine",1 ,m_Iam,method );
                 
		}
		catch (Exception e)
		{	
			// Every failure in the block, including the ProviderExceptions thrown above, is
			// wrapped again, so the message nests the inner exception's text.
			error = e.toString() ;  
     		_logger.Log("Exception: " +error,1 ,m_Iam,method );

			throw new ProviderException("Unable to start the job [" + error + "]");
		}
                 
		// Reached only on success: marks the job running and opens the 10 second window in
		// GetStatus.
		setJobRunning(true);
		setState("Processing");
     
        m_nStartTimeStamp  = System.currentTimeMillis();
               
        _logger.Log("leaving",3 ,m_Iam,method );		
        return; 
   } 


	public JOB GetJob() { return m_job; }
    
	public void SetJob(JOB job) 
    { 
		String method = "SetJob";    	   
		_logger.Log("setting job to" + job,1 ,m_Iam,method );
		m_job = job; 
    }
   
        
    public Vector<String> GetResults()throws ProviderException
    {
        String method = "GetResults";
        // Returns two single-space placeholders, moniker first and metadata file second, whenever
        // the job state is not Idle.
        Vector<String> v = new Vector<String>(2);
 		if (! m_strProviderJobState.equals("Idle"))
		{
			String OutMetaFile = " ";
  			String OutMoniker = " ";
	 		try
			{	
				v.addElement(OutMoniker);
				v.addElement(OutMetaFile);
			}
			catch (Exception e) 
			{  _logger.Log("Exception in GetResults / checkin for Results: "+e.getMessage(),3 ,m_Iam,method );
			}
		}		
     	else 
        {
	 		throw new ProviderException("Can't get the results No Job Running");
		}
	 return v;
	}

     public void setState(String state) { m_strProviderJobState = state; }

	 /**
     * loads the native library, preceded by the loader shim when the debug flag is set
     */
    private static void loadDLL()
    {
        String method = "loadDLL";
        // m_bDidDLL is set only after the main library loads, so a failed load is tried again by
        // the next constructor.
        if (!m_bDidDLL)
        {
            try
            {
				// With the debug flag set, the loader shim is loaded before the main library.
				if( CONFIG.isUsingDebugNativeLib()  ) {
                    _logger.Log("Loading dll via loader-" + CONFIG.NATIVE_LIB_SHIM, 1, "Engine", method);
                    System.loadLibrary(CONFIG.NATIVE_LIB_SHIM);
					 _logger.Log("Loading dll via loader-" + CONFIG.NATIVE_LIB_SHIM + ": done", 1, "Engine", method);
                }

                _logger.Log("Loading dll -" + CONFIG.NATIVE_LIB, 1, "Engine", method);
				System.loadLibrary(CONFIG.NATIVE_LIB);
                _logger.Log("Loading dll -" + CONFIG.NATIVE_LIB + ": done", 1, "Engine", method);
                m_bDidDLL = true;
            }
            catch (Exception e)
            {
                _logger.Log(e.toString(),2 ,"Engine",method );
				e.printStackTrace();
            } 
        } 
    }

}  // end of class
