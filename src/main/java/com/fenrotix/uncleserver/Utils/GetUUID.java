/*
 * Produces a device identifier and offers small file and storage helpers. getFinishUUID returns a
 * value found under my_UUID in preferences. Otherwise it builds one from the telephony device id
 * plus Build.SERIAL, and when that is empty it falls back to getUUID. getUUID reads or creates a
 * random UUID in the myData file at the external storage root. save and read keep a serialized
 * String in the app's private data file, and the remaining methods report on or change external
 * storage.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class GetUUID {

	
	/**
	 * Static fields, reassigned on every getFinishUUID call.
	 */
	static SharedPreferences my_save;
	static SharedPreferences.Editor editor;
	
	/**
	 * 从外部存储读取UUID，没有则生成新的UUID，并写回文件
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context) {
		// readFile returns null when the file can't be opened. Otherwise it returns all lines
		// joined together.
		String uuid = readFile(Environment.getExternalStorageDirectory().getAbsolutePath(),"myData");
		Log.i("czx", "path:"+ Environment.getExternalStorageDirectory().getAbsolutePath());
        if (uuid == null || uuid.equals("")) {
        	uuid = UUID.randomUUID().toString();  
        }
        // The value is written back on every call, even when it was just read from the same file.
        writeFile(Environment.getExternalStorageDirectory().getAbsolutePath(),"myData",uuid.getBytes()); 
		return uuid;
	} 
	
	public static String getimei(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null, for example on devices
		// without telephony.
		return mTelephonyManager.getDeviceId();
	}
	
	public static String getXLH(){
		String serial = null;
		serial = Build.SERIAL;
	    return serial;
	}
	
	public static String getFinishUUID(Context context) {
		my_save = context.getSharedPreferences("my_UUID", Context.MODE_PRIVATE);
		editor = my_save.edit();
		String finish_uuid =my_save.getString("my_UUID", "");
			if(finish_uuid.equals("")){
				String imei = getimei(context);
				// A null device id gives an empty string, which leads to the getUUID fallback
				// below. Otherwise the serial is appended directly after the device id.
				finish_uuid = imei == null ? "" : imei + getXLH();
			}else {
				return finish_uuid;
			}
			if(finish_uuid == null||finish_uuid.equals("")){
				finish_uuid = getUUID(context);
			}else {
				// 计算结果未被使用，返回的是未加密的值
				CommonUtils.MD5(finish_uuid);
				return finish_uuid;
			}
			
		return finish_uuid;
	}
	
	 /**
     * 将数据写入data文件
     * @param context
     */
    public static void save(Context context, String data) {
        FileOutputStream out = null;
        ObjectOutputStream oos = null;

        try {
            // Mode 0 equals Context.MODE_PRIVATE. Without the append flag, an existing data file
            // is replaced.
            out = context.openFileOutput("data", 0);
            oos = new ObjectOutputStream(out);
            //将数据写入文件
            oos.writeObject(data);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ObjectOutputStream also closes the stream beneath it, so one close
                // is enough.
                if (oos != null) {
                    oos.close();
                } else if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从data文件读取
     * @param context
     * @return
     */
    public static String read(Context context){
        FileInputStream in = null;
        ObjectInputStream ois = null;

        String uuid;

        try {
            in = context.openFileInput("data");
            ois = new ObjectInputStream(in);
            //将文件中数据取出
            uuid = (String) ois.readObject();
            return uuid;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing file or any IO or class failure is logged, and the method returns an empty
        // string instead of throwing.
        return "";
    }
	
	
	
	
	
	
	  /** 
     * 将string存入文件 
     * @param path 
     * @param fileName 
     * @param data 
     */  
    public static void writeFile(String path,String fileName,byte[] data){  
        File file = null;  
        FileOutputStream fos = null;  
        try {  
            file = new File(path,fileName);  
            // FileOutputStream truncates an existing file before writing.
            fos =new FileOutputStream(file);  
            fos.write(data);  
            fos.flush();  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }finally{  
            if(fos!=null){  
                try {  
                    fos.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
    }  
      
    /** 
     * 从文件读string 
     */  
    public static String readFile(String path,String fileName){  
        File file = null;  
        String read = null;  
        BufferedReader reader = null;  
      
        try {  
            file = new File(path,fileName);  
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));  
            StringBuffer sb = new StringBuffer();  
            // readLine strips line breaks, so a multi-line file comes back as one joined string.
            while((read = reader.readLine()) != null){  
                sb.append(read);  
            }  
            return sb.toString();  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }finally{  
            if(reader != null){  
                try {  
                    reader.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        // null means the file could not be opened or read.
        return null;  
    }  
      
      
    /** 
     * 判断SD卡是否挂载 
     */  
    public static boolean isMounted(){  
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){  
            return true;  
        }  
        return false;  
    }  
    /** 
     * 返回SD卡的总空间 
     */  
    public static long getTotalSpace(){  
        return android.os.Environment.getExternalStorageDirectory().getTotalSpace();  
    }  
    /** 
     * 返回SD卡的可用空间 
     */  
    public static long getFreeSpace(){  
        return android.os.Environment.getExternalStorageDirectory().getFreeSpace();  
    }  
      
    /** 
     * 删除文件 
     */  
    public static boolean deleteFile(String path, String fileName){  
        File file = new File(path,fileName);  
        // Returns false when the file does not exist or cannot be removed.
        return file.delete();  
    }  

}
