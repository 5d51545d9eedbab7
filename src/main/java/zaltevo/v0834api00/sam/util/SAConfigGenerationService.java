package zaltevo.v0834api00.sam.util;

import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.symbol.ChangeInfo;

public class SAConfigGenerationService implements ConfigGenerationService
{
   public SAConfigGenerationService ( StorageArrayFacade facade )
   {
      m_Facade  =  facade;
   }

   /**
   *   Returns the configuration generation number of the storage array,
   *   either the last known one or one freshly retrieved from the array.
   *   If retrieving fails, the last known number is returned.
   *
   *@param     boolean for checkArray   -  Call the array to retrieve the Generation number
   *
   *@return    configuration generation number as a long
   */
   public long getCurrentGeneration ( boolean checkArray )
   {
      long generation = 0;

      if ( checkArray == false )
      {
         generation  =  m_Facade.getLastKnownConfigGeneration();
         return generation;
      }
      else    //  call the array for the change information
      {
         try
         {
            ChangeInfo chI = new ChangeInfo();

            chI.setConfigGeneration ( m_Facade.getLastKnownConfigGeneration() );
            chI.setLastCriticalMelSeqNumber ( 0 );
            chI = m_Facade.getChangeInfo( chI, 0 );
            generation = chI.getConfigGeneration();

            return generation;
         }
         catch ( ManagementOperationFailedException moe )
         {
            generation = m_Facade.getLastKnownConfigGeneration();
            return generation;
         }
      }
     
   }  //  End getCurrentGeneration () 

   private StorageArrayFacade    m_Facade;
}  //  End class SAConfigGenerationService
