/*
 * Persists analytics data in two ways. A lazily created singleton wraps a private
 * SharedPreferences file for long values. Static helpers write Java-serialized objects and lists
 * into the app's private files directory and read them back. The static helpers are synchronized
 * on the class, so their saves, loads and deletes never overlap. When a stored file fails to
 * deserialize it is deleted, so the next load starts empty.
 */
package cn.jiguang.analytics.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class StorageHelper {

    private SharedPreferences prefs = null;

    private static final String prefsName;

    // the preferences name is stored XOR-encoded with a five-value rolling key
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        prefsName = new String(chars).intern();
    }

    private StorageHelper(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
    }

    public static volatile StorageHelper instance = null;
    public static final Object instanceLock = new Object();

    /**
     * Double-checked locking: the volatile field lets most calls skip the lock, and the second
     * check inside the lock stops two threads from each creating an instance. Once an instance
     * exists, the context passed in is ignored.
     */
    public static StorageHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new StorageHelper(context);
                }
            }
        }
        return instance;
    }

    public synchronized static Object loadObject(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        Object result = null;
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(context.openFileInput(fileName));
            result = inputStream.readObject();
        } catch (Exception e) {
            // Any failure, including a missing file, ends here: the file is removed if it exists
            // and null is returned.
            deleteFile(context, fileName);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public synchronized static void saveObject(Context context, String fileName,
                                               Object object) {
        try {
            // MODE_PRIVATE replaces any existing file with this name instead of appending to it.
            ObjectOutputStream output = new ObjectOutputStream(
                    context.openFileOutput(fileName, Context.MODE_PRIVATE));
            output.writeObject(object);
            output.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public synchronized static <T> void saveList(Context context, String fileName,
                                                 ArrayList<T> list) {
        // A null context or a null list writes nothing and leaves the existing file as it is.
        if (context == null) {
            return;
        }
        if (list == null) {
            return;
        }

        ObjectOutputStream objectOutput = null;

        try {
            objectOutput = new ObjectOutputStream(context.openFileOutput(
                    fileName, Context.MODE_PRIVATE));
            objectOutput.writeObject(list);
            objectOutput.close();
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
    }

    public synchronized static void deleteFile(Context context, String fileName) {
        if (context == null) {
            return;
        }

        // The path is resolved in getFilesDir, the same directory that openFileInput and
        // openFileOutput use.
        File file = new File(context.getFilesDir(), fileName);

        if (file.exists()) {
            file.delete();
        }
    }

    public synchronized static <T> ArrayList<T> loadList(Context context, String fileName) {
        if (context == null) {
            return null;
        }

        ObjectInputStream inputStream = null;
        // The caller receives this empty list when the file is missing or unreadable; null is
        // returned only for a null context.
        ArrayList<T> list = new ArrayList<T>();

        try {
            inputStream = new ObjectInputStream(context.openFileInput(fileName));
            // The cast is unchecked, so elements of the wrong type surface only when the caller
            // reads them.
            list = (ArrayList<T>) inputStream.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            deleteFile(context, fileName);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return list;
    }

    public final void putLong(String strKey, long nData) {
        if (prefs != null) {
            // Writers serialize on the same lock as the singleton; apply() commits to memory at
            // once and writes to disk in the background.
            synchronized (instanceLock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(strKey, nData);
                editor.apply();
            }
        }
    }

    /**
     * Reads take no lock, and nDefault is returned when the key is absent or prefs is unset.
     */
    public final long getLong(String strKey, long nDefault) {
        if (prefs != null) {
            return prefs.getLong(strKey, nDefault);
        }
        return nDefault;
    }
}
