/*
 * Keeps at most one engine at a time and hands that same instance to every CreateEngine call until
 * Destroy runs. Destroy calls the engine's native Destroy and forgets it, so the next CreateEngine
 * builds a fresh engine; reuse is reported as supported.
 */
package com.dratetro.dms.longgopexport;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.IEngineFactoryEx;
import com.dratetro.dms.workgroup.services.LoggerInterface;

public class LongGOPExportEngineFactory  implements IEngineFactoryEx {
      LongGOPExportEngine m_engine = null;
      boolean bCreated = false;
      public LongGOPExportEngineFactory() {}
        public IEngine CreateEngine(LoggerInterface log) throws Exception {
             if (bCreated) return m_engine;
             LongGOPExportEngine engine = null;
             try {
                 engine = new LongGOPExportEngine(log);
              }
              catch (Exception e) {
                  System.out.println("Cannot create LongGOP Export engine "+ e.getMessage());
                  // Failures while building the engine are printed and rethrown wrapped; bCreated
                  // stays false, so a later call tries again.
                  throw new Exception(e);
              }
              m_engine = engine;
              bCreated = true;
              return m_engine;
         }

         public void Destroy() {
             if (!bCreated) return;
             bCreated = false;
             m_engine.Destroy();
             m_engine = null;
        }
        public boolean isReuseEngineSupported() { return true;  }
}
