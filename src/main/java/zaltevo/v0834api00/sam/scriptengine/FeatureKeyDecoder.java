package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.FeatureKey;
import zaltevo.v0834api00.symbol.SAIdentifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;

/**
 * This class reads the premium feature keys from a feature key file, the
 * file the Array Management Window's feature enable dialog reads: a Java
 * serialization stream holding the signature string "feature keys", the file
 * version, the number of keys and, for each key, its key version, its
 * capability code, the world wide name of its storage array and its digest.
 */

class FeatureKeyDecoder
{
	/* the signature string at the top of the file */
	private static final String SIGNATURE = "feature keys";

	/**
	 * This field holds the feature key file.
	 */

	private File m_File;

	/**
	 * This field holds the facade of the storage array the keys are for.
	 */

	private StorageArrayFacade m_Facade;

	/**
	 * Constructor method for FeatureKeyDecoder.
	 * 
	 * @param file - The feature key file.
	 * @param facade - The facade of the storage array the keys are for.
	 */

	FeatureKeyDecoder(File file, StorageArrayFacade facade)
	{
		m_File = file;
		m_Facade = facade;
	}

	/**
	 * Method used to read the keys of the file.
	 * 
	 * @return the keys of the file.
	 * @throws Exception with a message for the user when the file cannot be
	 *                read, is not a feature key file or holds a key of another
	 *                storage array.
	 */

	FeatureKey[] getFeatureKeys() throws Exception
	{
		FeatureKey[] keys = null;
		byte[] arrayId = m_Facade.getStorageArrayInfo().getSafeId().getWorldWideName();
		Object[] messageArgs = new Object[2];
		ObjectInputStream in = null;

		messageArgs[0] = m_File.getPath();
		try
		{
			Trace.println(8, "Begin reading feature key file data.");
			in = new ObjectInputStream(new FileInputStream(m_File))
			{
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					// The key file holds only strings, ints and byte arrays
					if (!desc.getName().equals(byte[].class.getName()))
						throw new InvalidClassException(desc.getName());
					return super.resolveClass(desc);
				}
			};

			String checkString = (String)in.readObject();
			Trace.printf(8, "Signature = %s", checkString);
			if (!SIGNATURE.equals(checkString))
			{
				throw new Exception(MessageFormat.format(Resource.getString("SE_FEATURE_KEY_INVALID_FILE"), messageArgs));
			}

			int keyVersion = in.readInt();
			Trace.printf(8, "Version is = %d", new Integer(keyVersion));

			int keyCount = in.readInt();
			Trace.printf(8, "Number of keys = %d", new Integer(keyCount));
			if (keyCount < 0)
			{
				throw new Exception(MessageFormat.format(Resource.getString("SE_FEATURE_KEY_INVALID_FILE"), messageArgs));
			}

			keys = new FeatureKey[keyCount];
			for (int i = 0; i < keyCount; i++)
			{
				keys[i] = new FeatureKey();
				keys[i].setKeyVersion(in.readInt());
				keys[i].setCapability(new Capability(in.readInt()));

				byte[] byteArr = (byte[])in.readObject();
				if (!SamUtilities.areByteArraysEqual(byteArr, arrayId))
				{
					messageArgs[0] = Convert.toHexNoSpaces(arrayId).toUpperCase();
					messageArgs[1] = Convert.toHexNoSpaces(byteArr).toUpperCase();
					throw new Exception(MessageFormat.format(Resource.getString("SE_FEATURE_KEY_WWN_MISMATCH"), messageArgs));
				}
				SAIdentifier id = new SAIdentifier();
				id.setWorldWideName(byteArr);
				keys[i].setSaId(id);
				keys[i].setDigest((byte[])in.readObject());
				Trace.printf(8, "Key %d: capability code %d.", new Integer(i),
					new Integer(keys[i].getCapability().getValue()));
			}
		}
		catch (IOException e)
		{
			Trace.printStackTrace(8, e);
			throw new Exception(MessageFormat.format(Resource.getString("SE_FEATURE_KEY_INVALID_FILE"), messageArgs));
		}
		catch (ClassNotFoundException e)
		{
			throw new Exception(MessageFormat.format(Resource.getString("SE_FEATURE_KEY_INVALID_FILE"), messageArgs));
		}
		catch (ClassCastException e)
		{
			throw new Exception(MessageFormat.format(Resource.getString("SE_FEATURE_KEY_INVALID_FILE"), messageArgs));
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
		return keys;
	}
}
