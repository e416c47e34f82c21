/*
 * Maps the integer state codes returned by the native engine's GetState to named states with
 * readable descriptions. Codes 0 to 4 are job states and 100 to 103 are initialization stages.
 * toState scans all constants in order and returns ENGINE_UNKNOWN for any code not listed.
 */
package com.dratetro.dms.longgopexport;

public enum LongGOPExportEngineState
{
	// any values < 100 are from STPEncode - do not use them
	ENGINE_STOPPED(0,"Stopped"),
	ENGINE_PAUSED(1,"Paused"),
	ENGINE_PROCESSING(2,"Processing"),
	ENGINE_FAILED(3,"Failed"),
	ENGINE_COMPLETE(4,"Complete"),
	
	// these values are adjunct to STPEncode values
	ENGINE_NOT_INITIALIZED(100,"Not initialized"),
	ENGINE_INITIALIZING(101,"Initializing"),
	ENGINE_INITIALIZE_COMPLETE(102,"Initialization complete"),
	ENGINE_INITIALIZE_FAILED(103,"Initialization failed"),
	
	ENGINE_UNKNOWN(-1,"Unknown");

	private final int m_StateID;
	private final String m_Description;

	private LongGOPExportEngineState(int stateID,String description)
	{
		m_StateID = stateID;
		m_Description = description;
    }
	
	public String toString() { return m_Description; }
	public int stateID() { return m_StateID; }
	
	/**
	 * For example, toState(102) returns ENGINE_INITIALIZE_COMPLETE, while toState(7) or
	 * toState(-5) returns ENGINE_UNKNOWN, whose own id is -1.
	 */
	public static LongGOPExportEngineState toState(int stateID)
	{
		LongGOPExportEngineState[] list = LongGOPExportEngineState.values();
		for (int i=0; i<list.length; i++)
		{
			if (stateID == list[i].stateID() )
			{
			    return list[i];
			}
		}
		return ENGINE_UNKNOWN;
	}
}
