/*
 * Lets the user choose a feature key file and enables each premium feature it lists on the current
 * storage array. approveSelection saves the chosen directory in the main frame's preferences, then
 * parses the file through a restricted ObjectInputStream, stopping with an error box on a wrong
 * signature, a world wide name other than this array's, or any read failure. When every key
 * parses, displayConfirmationDialog lists the features and, on response 14, runs the enables on a
 * BackgroundTask that collects each failure in m_Errors. done, the BackgroundTaskComplete
 * callback, closes the busy window and reports those failures.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.FeatureKey;
import zaltevo.v0834api00.symbol.SAIdentifier;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;

public class FeatureEnableFileChooser extends JFileChooser implements BackgroundTaskComplete  {

/* the signature string at the top of the file */
    private static final String SIGNATURE = "feature keys";

    Window m_Parent;
    StorageArrayFacade m_Facade;
    /**
     * Keys parsed by the most recent approveSelection; rebuilt on each attempt and read later by
     * the confirmation text and the background enable loop.
     */
    FeatureKey[] m_FeatureKeys;
    /**
     * World wide name of the open array, captured at construction; every key in the file must
     * carry exactly these bytes.
     */
    private SAIdentifier m_ThisArrayId;
    BusyWindow m_BusyWindow;
    /**
     * One FeatureEnableError per failed enable, filled by the background task before done reads
     * it.
     */
    Vector m_Errors;
    
    public FeatureEnableFileChooser(Window parent,StorageArrayFacade facade)
    {
        // The parent must be a MainFrame, since the starting directory comes from its preference
        // store; approveSelection writes the same key back so the chooser reopens where the last
        // file was picked.
        setCurrentDirectory((File)((MainFrame)parent).getPreferenceStore().getApplicationPreference("zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR"));
        ExtensionFileFilter fileFilter = new ExtensionFileFilter(Resource.getString("SAFE_FILE_CHOOSER_FILTER_EXT"), Resource.getString("SAFE_FILE_CHOOSER_FILTER"));        
        m_Facade = facade;
        m_Parent = parent;
        
        m_ThisArrayId = m_Facade.getStorageArrayInfo().getSafeId();
                
        setDialogTitle(Resource.getString("SAFE_FILE_CHOOSER_TITLE_BAR"));
        setFileSelectionMode(JFileChooser.FILES_ONLY);

        addChoosableFileFilter(fileFilter);
        setFileFilter(fileFilter);
        setDialogType(JFileChooser.CUSTOM_DIALOG);        
    }

    /**
    *   The approve button was pressed on the dialog.
    */
    public void approveSelection()
    {
        File sourceFile;
        File sourceDir;
        sourceFile = getSelectedFile();  
        // This directory is written to the preferences before the file is parsed, so even an
        // invalid file updates the remembered location.
        sourceDir = getCurrentDirectory();
        
        ((MainFrame)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR" ,sourceDir);
        
        Object[] messageArgs = new Object[2];
        
        // Cleared on each attempt so failures from an earlier run are not reported again.
        m_Errors = new Vector();
               
        /**
        *   Read the file and build the list of keys.
        *   If the file doesn't have the correct signature or
        *   if the SAID doesn't match, an appropriate message will be
        *   displayed and no more processing is done.
        */
        try
        {
 			Trace.println(8, "Begin reading feature key file data.");
            FileInputStream introFis = new FileInputStream(sourceFile);
            ObjectInputStream introOis = new ObjectInputStream(introFis)
            {
                // Any class descriptor other than byte[] raises InvalidClassException, which
                // reaches the catch below and shows the invalid-file message; strings and ints in
                // the stream are read without going through this check.
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    // The key file holds only strings, ints and byte arrays
                    if (!desc.getName().equals(byte[].class.getName()))
                        throw new InvalidClassException(desc.getName());
                    return super.resolveClass(desc);
                }
            };
            // Stream layout, in order: signature string, file version int, key count int, then for
            // each key a key version int, a capability code int, the array's world wide name as
            // byte[] and a digest byte[].
            String checkString = (String)introOis.readObject();
            Trace.printf(8, "Signature = %s", checkString);            
            if(!checkString.equals(SIGNATURE))
            {
                introOis.close();
                displayErrorDialog(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
                return;
            }
            
            // The file version is read to move past it in the stream and is only traced.
            int keyVersion = introOis.readInt();
            Trace.printf(8, "Version is = %d", new Integer(keyVersion));
            
            int keyCount = introOis.readInt();
            Trace.printf(8, "Number of keys = %d", new Integer(keyCount));
            // The count comes straight from the file; a negative value makes this allocation
            // throw, which the catch reports as an invalid file.
            m_FeatureKeys = new FeatureKey[keyCount];
            byte[] byteArr = null;
            for (int i=0;i<keyCount;i++)
            {
                Trace.printf(8, "Processing entry number %d.", new Integer(i));
                m_FeatureKeys[i] = new FeatureKey();
                int fileValue = introOis.readInt();
                m_FeatureKeys[i].setKeyVersion(fileValue);
                Trace.printf(8, "Key version is %d.", new Integer(fileValue));                
                fileValue = introOis.readInt();
                m_FeatureKeys[i].setCapability(new Capability(fileValue));
                Trace.printf(8, "Capability code is %d.", new Integer(fileValue));
                byteArr = (byte[])introOis.readObject();
                // A key for another array stops the whole import before any enable: the error
                // shows this array's name as argument 0 and the file's as argument 1, both in
                // upper-case hex.
                if (!SamUtilities.areByteArraysEqual(byteArr,m_ThisArrayId.getWorldWideName()))
                {                      
                      messageArgs[0] = Convert.toHexNoSpaces(m_ThisArrayId.getWorldWideName()).toUpperCase();
                      messageArgs[1] = Convert.toHexNoSpaces(byteArr).toUpperCase();
                      displayErrorDialog(MessageFormat.format(Resource.getString("SAFE_ENABLE_WWN_MISMATCH"),messageArgs));
                      introOis.close();
                      return;
                }
                else
                {
                    // Only a matching name reaches this branch, so each key's SAIdentifier holds
                    // the same bytes as this array's.
                    SAIdentifier id2 = new SAIdentifier();
                    id2.setWorldWideName(byteArr);
                    m_FeatureKeys[i].setSaId(id2);                 
                }
                Trace.printf(8, "Storage array id = %R", byteArr);
                byteArr = (byte[])introOis.readObject();
                m_FeatureKeys[i].setDigest(byteArr);
                Trace.printf(8, "Digest = %R", byteArr);
            }   
            introOis.close();             
        } // end try
        catch(Exception e)
        {
            Trace.printf(8, "IOException on read, %o", e);
            displayErrorDialog(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
            return;
            
        }
        
        // Reached only when every key was read and matched this array.
        displayConfirmationDialog();
    }
    
    /**
     *  Display to the user a list of features that will go into the keys
     *  found in the select file.  If the user confirms this list,
     *  execute the enables.
     */
    private void displayConfirmationDialog()
    {
        String confirmStr = Resource.getString("SAFE_ENABLE_CONFIRMATION_1");
        // For keys A, B and C the text is lead-in, A, separator, B, separator, C, closing text; no
        // separator follows the last key, and with zero keys only the lead-in and closing text
        // remain.
        for(int i=0;i<m_FeatureKeys.length;i++)
        {
            int code = m_FeatureKeys[i].getCapability().getValue();
            confirmStr = confirmStr + SamUtilities.getCapabilityDisplayString(code);
            if(i != m_FeatureKeys.length-1)            
                confirmStr = confirmStr + Resource.getString("SAFE_ENABLE_CONFIRMATION_SEPARATOR");
        }
        
        confirmStr = confirmStr + Resource.getString("SAFE_ENABLE_CONFIRMATION_2");
              
        MessageBox confirmBox = new MessageBox(m_Parent, Resource.getString("SAFE_CONFIRM_ENABLE_TITLE_BAR"), confirmStr, 2, 8, 10, true);
        confirmBox.setVisible(true);
        // Only response 14 goes on; otherwise the method returns without calling
        // super.approveSelection, so the chooser stays open.
        if (confirmBox.getResponse() == 14)
        {
            // Completes the chooser's own approval before the enables start in the background.
            super.approveSelection();           
            new BackgroundTask(this) {                                                
                public void performOp() throws Exception
                {
                    // Put up the busy window while the enable is being done
                    m_BusyWindow = new BusyWindow(m_Parent);
                    m_BusyWindow.setVisible(true);
                    m_BusyWindow.toFront();
                        
                    for(int i=0;i<m_FeatureKeys.length;i++)
                    {
                        // Each key is tried on its own, so one failure does not stop the rest; the
                        // failure is stored with its capability for the report in done.
                        try
                        {
                            m_Facade.enableFeature(m_FeatureKeys[i]);
                        }
                        catch(Exception e)
                        {
                           m_Errors.addElement(new FeatureEnableError(m_FeatureKeys[i].getCapability(),e));
                        }
                        
                    }
                }
            }.start();
        }            
    }
    
    /**
     *  Display error information to the user
     */
    private void displayErrorDialog(String msg)
    {        
        MessageBox errorBox = new MessageBox(m_Parent,Resource.getString("SAFE_FILE_SELECTION_ERROR"), msg, 18, 4, 10, true);
        errorBox.setVisible(true);
    }
    
    /**
     *  Close the busy window and report any features that failed to enable
     */
    public void done() 
    {
        // Stays null if the task never reached the start of performOp.
        if(m_BusyWindow != null)
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            
         // Nothing is shown when every enable succeeded; each failure adds a blank line, the
         // feature's display name, the reason label and then either the text for its JAL return
         // code or a generic unknown text.
         if(m_Errors.size() > 0)
        {
            String errorMsg = Resource.getString("SAFE_ENABLE_ERROR_MSG");                   
            Enumeration errorList = m_Errors.elements();
            while(errorList.hasMoreElements())
            {
                errorMsg = errorMsg + "\n";
                errorMsg = errorMsg + "\n";
                FeatureEnableError error = (FeatureEnableError)errorList.nextElement();
                errorMsg = errorMsg + SamUtilities.getCapabilityDisplayString(error.m_Capability.getValue());
                errorMsg = errorMsg + Resource.getString("SAFE_ENABLE_ERROR_REASON");
                if(error.m_Exception instanceof ManagementOperationFailedException)
                {
                    ManagementOperationFailedException e = (ManagementOperationFailedException)error.m_Exception;
                    errorMsg = errorMsg + SamResource.getErrorString(e.getJALReturnCode());                    
                }                
                else
                {
                      Trace.println(8, "Unknown exception - " + error.m_Exception);
                      errorMsg = errorMsg + Resource.getString("SAFE_ENABLE_ERROR_UNKNOWN");                              
                }
            }
            
            MessageBox confirmBox = new MessageBox(m_Parent, Resource.getString("SAFE_ENABLE_ERROR_TITLE"), errorMsg, 18, 4, 10, true);
            confirmBox.setVisible(true);
        }
    }
    
    /**
     *  Exceptions from the background task are ignored; enable
     *  failures are collected per feature in m_Errors.
     */
    public void handleException(Exception e) 
    {
       
    }
    
    /**
     * Pairs a capability with the exception its enable threw, so done can name the feature and
     * pick the message by exception type.
     */
    class FeatureEnableError
    {
        Capability m_Capability;
        Exception m_Exception;
        
        public FeatureEnableError(Capability cap, Exception e)
        {
            m_Capability = cap;
            m_Exception = e;
        }
    }
}// end class FeatureEnableFileChooser
