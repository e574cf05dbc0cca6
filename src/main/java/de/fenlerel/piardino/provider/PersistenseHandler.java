/*
 * Saves Java objects to files in one folder under external storage and reads them back with Java
 * serialization. A single instance is created lazily and owns that folder, which the private
 * constructor builds and creates. serialize writes one object per file, and deserialize reads one
 * object back while refusing classes outside a package filter. readFolder runs deserialize over
 * every entry of a folder and collects the results in a list.
 */
package de.fenlerel.piardino.provider;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PersistenseHandler {
	
	private final static String TAG = "PersistenseHandler";
	private String appDir = "/Piardino";
	private File directory; 
	private static PersistenseHandler instance;

	/**
	 * Returns the shared handler. The first call also creates it, which resolves and creates the
	 * storage folder.
	 */
	public static PersistenseHandler getInstance(){
		if(instance == null){
			instance = new PersistenseHandler();
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to get a handler. The path is the external storage
	 * root plus appDir, and the boolean result of mkdir is ignored, so a folder that already
	 * exists is fine.
	 */
	private PersistenseHandler(){
		File externalStorage = Environment.getExternalStorageDirectory();
		directory = new File(externalStorage.getAbsolutePath() + appDir);
		directory.mkdir();
	}
	
//============================Serialization==================================================================
	
    public void serialize(Object object, String fileName) throws IOException {
       // The file name is resolved inside the handler's folder, and FileOutputStream overwrites
       // any file with that name. Every object reached from the argument must be Serializable, or
       // writeObject throws NotSerializableException. Closing the ObjectOutputStream flushes its
       // buffered bytes before the finally block closes fos.
       File file = new File(directory, fileName);
       Log.d(TAG, "Create new File: "+ file );
       FileOutputStream fos = new FileOutputStream(file);
       try {
           ObjectOutput out = new ObjectOutputStream(fos);
           Log.d(TAG, "Write Object to File: "+ object );
           out.writeObject(object);
           out.close();
       } finally {
           fos.close();
       }
    }

    public Object deserialize(String fileName) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        // Resolves the name inside the same folder that serialize writes to.
        File file = new File(directory, fileName);
        return deserialize(file);
    }
    
    public Object deserialize(File file) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        try {
            // The folder is shared storage: only the app's own classes and the Java types they
            // are built of are read back, as serialize writes them.
            ObjectInputStream in = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Strips the leading array brackets and the "L" of object arrays, so
                    // "[[Lde.fenlerel.X;" is checked as "de.fenlerel.X;". A primitive array such
                    // as "[I" becomes "I", which has length 1.
                    String name = desc.getName().replaceFirst("^\\[+L?", "");
                    // Names of length 1 are primitive array element codes and pass the check. Any
                    // other class outside the de.fenlerel. and java. prefixes is rejected before
                    // it is loaded.
                    if (name.length() > 1 && !name.startsWith("de.fenlerel.") && !name.startsWith("java.")) {
                        throw new InvalidClassException(desc.getName(), "not an app class");
                    }
                    return super.resolveClass(desc);
                }
            };
            // Only the first object in the file is read. If readObject throws, the finally block
            // still closes the file.
            Object object = in.readObject();
            in.close();
            return object;
        } finally {
            fis.close();
        }
    }
    
    /**
     * Returns an empty list when the folder cannot be listed. Any entry that fails to deserialize,
     * including a subfolder, ends the whole read with that exception. The list follows the order
     * returned by listFiles.
     */
    public List<Object> readFolder(File directory) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException{
    	List<Object> list = new ArrayList<Object>();
        File[] files = directory.listFiles();
        // listFiles() returns null if the folder does not exist or cannot be read
        if (files == null) {
          return list;
        }
        for( int i = 0; i< files.length; i++){
          list.add(deserialize(files[i]));
        }
        return list;
    }
    
    public List<Object> readFolder() throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException{
        // Reads the handler's own storage folder.
        return readFolder(directory);
    }
}
