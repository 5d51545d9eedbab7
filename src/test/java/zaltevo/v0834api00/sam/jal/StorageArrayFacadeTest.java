package zaltevo.v0834api00.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.standin.StandInArray;
import zaltevo.v0834api00.symbol.ReturnCode;

public class StorageArrayFacadeTest
{
    private StandInArray m_Array;

    private StorageArrayFacade m_Facade;

    @Before
    public void connect() throws Exception
    {
        m_Array = new StandInArray(0, new File("stubs/array.properties"));
        m_Facade = new StorageArrayFacade(new DeviceCoupler("127.0.0.1", m_Array.getPort()), new ServiceBroker());
    }

    @After
    public void disconnect()
    {
        m_Facade.closeManagementPaths();
        m_Array.close();
    }

    @Test
    public void readsTheArray()
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();

        assertEquals("StandIn", info.getUserAssignedLabel());
        assertEquals(2, info.getControllerInfos().length);
        assertTrue(info.getDriveInfos().length > 0);
        assertTrue(info.getTrayInfos().length > 0);
    }

    @Test
    public void aConfigurationCommandShowsInTheNextRefresh() throws Exception
    {
        m_Facade.createCluster("Cluster1");

        ClusterInfo clusters[] = m_Facade.getStorageArrayInfo().getClusterInfos();
        assertEquals(1, clusters.length);
        assertEquals("Cluster1", clusters[0].getClusterLabel());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception
    {
        m_Facade.setSAPassword("", "secret");
        m_Facade.specifyPassword("wrong");
        try
        {
            m_Facade.setSAUserLabel("Renamed");
            fail("a change with the wrong password went through");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(ReturnCode.RETCODE_AUTH_FAIL, e.getJALReturnCode().getValue());
        }
        m_Facade.refresh();
        assertEquals("StandIn", m_Facade.getStorageArrayInfo().getUserAssignedLabel());
    }
}
