/*
 * Loads extra dex code into the app's class loader at runtime, in two stages. loadPatch first
 * makes sure spdex.jar exists in a private "separatedex" directory, copying it from assets when
 * absent, and injects it. Only if that succeeds does it read patchinfo.xml in the "patchdex"
 * directory, check the named patch file's valid flag and MD5, and inject that file. injectDexPath
 * uses reflection to put new entries ahead of the loader's own lists, with separate branches for
 * API 19 and up, 14 to 18, and older. The singleton keeps the PatchInfo of a successful patch
 * load, and the static separateDexLoaded records the first stage.
 */
package com.tencent.assistant.patch;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipFile;

/**
 * 负责加载和管理增量补丁<br>
 * 先加载独立的SepDex，成功后再加载补丁dex，均插入到当前ClassLoader的dex列表之前
 * */
public final class PatchManager {
    /**
     * This tag is used by DexElementsInjector and by the suppressed-exception warnings. The
     * step-by-step logs use "PatchTool" instead.
     */
    static final String TAG = "PatchLoader";
    private static PatchManager instance;
    //被loadPatch加载成功后的patchInfo，用于获取patch的版本号
    public PatchInfo patchInfo;
    //SepDex是否已经被加载
    public static boolean separateDexLoaded;
    //patch的信息描述文件
    private static String patchXmlName = "patchinfo.xml";
    //patch的文件文件夹名
    private static String patchDexDir = "patchdex";
    //独立dex的Jar包名
    private static String dexJarName = "spdex.jar";
    //独立dex的文件夹名
    private static String separateDexDir = "separatedex";

    //获取补丁的版本号，只取前两位
	public int getPatchVersion() {
		int n = 0;
		if(patchInfo != null && patchInfo.patchVersion > 0)
		{
			n = patchInfo.patchVersion;
			// The value is divided by 10 until it has at most two digits, which keeps the leading
			// digits. For example 12345 becomes 1234, then 123, then 12, while 7 stays 7.
			while(n > 99)
				n /= 10;
			if(n < 0)
				n = 0;
		}
		return n;
	}

	/**
	 * 取消所有的补丁<br>
	 * ！！并不清理实际已经加载到ClassLoader中的内容，所以必须重启才可以被跳过
	 * @param context 当前环境
	 * @return 是否移除了所有已有的补丁[xml]
	 */
	public static boolean clearPatch(Context context) {
		boolean success = false;
		if(context != null) {
			try{
	        	//删除补丁描述文件，之后不再加载补丁
	        	File fileDexDir = context.getDir(patchDexDir, 0);
				File xmlFile = new File(fileDexDir, patchXmlName);
				// Only the descriptor is removed and the dex files stay on disk. The next
				// loadPatchDex finds no XML and returns false. The method also returns false when
				// the file was already absent.
				success = xmlFile.delete();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return success;
	}

	private PatchManager(){

	}

	/**
	 * 获取PatchManager单例对象，如果不存在则新建
	 * @return PatchManager对象，该对象不可能为null
	 */
	public synchronized static PatchManager getInstance() {
		// Lazy creation is guarded by the synchronized static method, so concurrent callers get
		// one instance.
		if (instance == null) {
			instance = new PatchManager();
		}
		return instance;
	}

	/**
	 * 加载补丁并返回是否加载成功
	 * @param context 加载环境
	 * @return 是否补丁加载成功
	 */
	public boolean loadPatch(Context context) {
		boolean success = false;
		// The patch stage runs only after the separate dex loads. The result is true only when
		// both stages succeed, and separateDexLoaded reflects just the first stage.
		if(loadSeparateDex(context) == false){
			separateDexLoaded = false;
			Log.d("PatchTool", "加载SepDex失败");
		}else{
			separateDexLoaded = true;
			Log.d("PatchTool", "加载SepDex成功");
			success = loadPatchDex(context);
		}
		return success;
	}
	
    /**
     * 加载独立dex，不存在时先从assets中释放
     * */
	private boolean loadSeparateDex(Context context)
	{
		boolean success = false;
		List<File> dexFiles = new ArrayList<File>();
		//检索的patch位置
        File fileDexDir = context.getDir(separateDexDir, 0);
        // The jar is copied only when the file is missing. An existing spdex.jar is reused without
        // any content check, so a changed asset is not recopied until the file is gone.
        try{
        	//压缩的dex文件名
        	File dex = new File(fileDexDir, dexJarName);
            // 如果文件不存在的话则进行拷贝
            if(!dex.exists()){
            	// 清空老的独立dex
            	fileDexDir.delete();
            	// File.delete removes a directory only when it is empty, and mkdir fails when the
            	// directory still exists. The isDirectory check below decides whether to go on.
            	fileDexDir.mkdir();
            	// 首先检查目录是否真实存在
                if(!fileDexDir.isDirectory()){
                	Log.d("PatchTool", "dexDir不是路徑");
                	return false;
                }
                // 从assets中释放jar包
            	if(!copyAsset(context, dex, "superapp/"+dexJarName))
            	{
            		Log.d("PatchTool", "釋放assets失敗");
            		// A failed copy can leave a partial file. Because existence is the only check
            		// on later starts, the file is deleted so it is not reused.
            		dex.delete();
            		return false;
            	}
            }
            
            //获取该进程的loader
            ClassLoader loader = context.getClassLoader();
            if(loader == null){
            	Log.d("PatchTool", "loader == null ");
            	return false;
            }
            //加载spdex.jar
            dexFiles.add(dex);
            // Any exception thrown during injection is caught below and turns the result into
            // false.
            injectDexPath(loader, fileDexDir, dexFiles);
            success = true;
        }catch(Exception e)
        {
        	e.printStackTrace();
        	Log.d("PatchTool", "Exception異常 ");
        	success = false;
        }
        return success;
	}
	
	/**
	 * 拷贝assets中的文件
	 * @param aim 目的地文件
	 * @param source assets中的源文件
	 * */
	private static boolean copyAsset(Context ctx, File aim, String source) {
		// Null or empty asset names are rejected before any file is created.
		if(ctx == null || source == null || source.compareToIgnoreCase("")==0)
			return false;
		boolean success = false;
        OutputStream myOutput = null;
        InputStream myInput = null;
        try {
        	// The target is opened, creating or truncating it, before the asset is opened. A
        	// missing asset therefore leaves an empty file, which loadSeparateDex deletes.
        	myOutput = new FileOutputStream(aim);
            AssetManager as = ctx.getAssets();
            myInput = as.open(source);
            byte buffer[] = new byte[100];
            int length;
            //这里循环不一定只进行一次拷贝
            while((length=myInput.read(buffer, 0, 100))>0){
            	myOutput.write(buffer, 0, length);
            }
            success = true;
        }catch(IOException e)
        {
        	e.printStackTrace();
        	success = false;
        }finally
        {
        	try {
        		if(myInput != null)
        			myInput.close();
				if(myOutput != null)
				    myOutput.close();
			} catch (Exception e) {
				e.printStackTrace();
				// An error while closing either stream also makes the copy count as failed.
				success = false;
			}
        }
        return success;
	}
	
	/**
	 * 根据描述文件校验并加载补丁dex，校验失败时清空补丁
	 * @return 是否补丁加载成功
	 * */
    private boolean loadPatchDex(Context context){
    	boolean success = false;
        List<File> dexFiles = new ArrayList<File>();
        //检索的patch位置
        File fileDexDir = context.getDir(patchDexDir, 0);
        
        try{
        	//新建的PatchInfo，在完成前没有写入单例，因此没有修改生效
        	PatchInfo info = new PatchInfo(this);
        	//patch信息的xml
        	File xmlFile = new File(fileDexDir, patchXmlName);
        	//描述文件不存在时清空补丁目录
			if(!xmlFile.exists()){
				// File.delete removes the directory only if it is empty. Either way the call
				// returns false, so no patch is loaded.
				fileDexDir.delete();
				Log.d("PatchTool", "patchXML不存在，已清空patch");
				return false;
			}
			//解析patch
			boolean bParsed = info.parseFile(xmlFile, context);
			//如果解析失败，直接删除
			if(!bParsed){
				// An unparsable descriptor is deleted so the same file is not retried on the next
				// start.
				xmlFile.delete();
				fileDexDir.delete();
				Log.d("PatchTool", "patchXML无法解析，已清空patch");
				return false;
			}
			
			//如果指定删除旧补丁，就删除文件
			if(info.deleteName.isEmpty() == false){
				// The named file is resolved inside the patch directory and deleted before the new
				// patch is checked.
				new File(fileDexDir, info.deleteName).delete();
			}
			
        	//获取补丁压缩包
            File patch = new File(fileDexDir, info.patchName);
            // When the patch is missing or marked invalid, both the descriptor and the patch file
            // are removed.
            if(!patch.exists() || info.valid == false){
            	xmlFile.delete();
            	patch.delete();
            	fileDexDir.delete();
				Log.d("PatchTool", "patch不存在或无效");
				return false;
            }
			//验证patch是否有效，如果校验失败，则清空补丁
			if(info.patchMd5.compareToIgnoreCase(md5Of(patch))!=0){
            	Log.d("PatchTool", "infomd5:" + info.patchMd5);
            	Log.d("PatchTool", "mymd5:" + md5Of(patch));
            	xmlFile.delete();
            	patch.delete();
            	fileDexDir.delete();
				Log.d("PatchTool", "patch已无效化");
				return false;
			}
			//获取该进程的loader
            ClassLoader loader = context.getClassLoader();
            if(loader == null){
            	Log.d("PatchTool", "patch loader加载错误");
            	return false;
            }
            //加载patch
            dexFiles.add(patch);
            // The patch directory also serves as the output directory for optimized dex.
            injectDexPath(loader, fileDexDir, dexFiles);
            //没有异常就赋值，这样只有进行了加载patch的工作后，才会产生效果
            this.patchInfo = info;
            success = true;
        }catch(Exception e)
        {
        	e.printStackTrace();
        	Log.d("PatchTool", "patch加载异常");
        	// An exception returns false without deleting any files, so the next start tries the
        	// same patch again.
        	return false;
        }
      	Log.d("PatchTool", "patch成功加载");
        
        return success;
	}
	
	/**
	 * 取一個文件流的md5值
	 * @param file 需要取md5的文件
	 * @return string md5
	 * */
	private static String md5Of(File file)
	{
		FileInputStream in = null;
		String ret = "";
		int lenTotal = 0;
		char hexChars[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
		    byte[] bytes = new byte[1024];
		    int len = 0;
		    in = new FileInputStream(file);
		    // The file is read in blocks of up to 1024 bytes. lenTotal counts the bytes read so
		    // that an empty file can be detected.
		    while((len = in.read(bytes, 0, 1024)) != -1)
		    {
		        digester.update(bytes, 0, len);
		        lenTotal += len;
		    }
		    if(lenTotal == 0) {
		    	// An empty file gives an empty string instead of a digest.
		    	return ret;
		    }
		    bytes = digester.digest();
		    char hexs[] = new char[32];
		    int k = 0;
		    // Each of the 16 digest bytes becomes two lowercase hex characters, high nibble first.
		    // The & 0xf mask undoes sign extension: byte 0xA7 is int -89, and >>> 4 then & 0xf
		    // gives 0xA, so the pair is "a7".
		    for (int i = 0; i < 16; i++) {
		        byte byte0 = bytes[i];
		        hexs[k++] = hexChars[byte0 >>> 4 & 0xf];
		        hexs[k++] = hexChars[byte0 & 0xf];
		    }
	        ret = new String(hexs);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// On any exception ret is still empty, so callers see an empty string.
			e.printStackTrace();
		} finally {
			try {
				if(in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	
    /**
     * 把dex文件插入到loader的dex列表之前
     * @param loader 当前类加载器
     * @param optimizedDirectory dex优化后的输出文件夹
     * @param dexFiles 需要加载的dex列表
     * @throws IOException 打开dex文件出错
     * @throws IllegalAccessException 字段或方法无法访问
     * @throws NoSuchFieldException 没获取到的字段
     * @throws NoSuchMethodException 没获取到的方法
     * @throws InvocationTargetException 调用的方法抛出异常
     * */
    private static void injectDexPath(ClassLoader loader, File optimizedDirectory, List<File> dexFiles)
            throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // An empty list leaves the loader untouched.
        if (!dexFiles.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // findField searches the loader's class and its superclasses for the path list
                // field.
                Field pathListField = findField(loader, "pathList");
                Object dexPathList = pathListField.get(loader);
                ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
                // The list is copied into an ArrayList because some of the reflected signatures
                // require exactly that type.
                Object[] dexElements = DexElementsInjector.invokeMakeDexElements(dexPathList, new ArrayList<File>(dexFiles), optimizedDirectory,
                        suppressedExceptions, loader);

                    {
                        Field field = findField(dexPathList, "dexElements");
                        Object[] original = (Object[]) field.get(dexPathList);
                        // The new array takes the original component type so the reflective set
                        // accepts it. New elements go first: with 3 original and 1 new, the result
                        // is [new, o0, o1, o2]. Lookups scan in order, so classes in the new files
                        // are found before same-named app classes.
                        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                                original.length + dexElements.length);
                        System.arraycopy(dexElements, 0, combined, 0, dexElements.length);
                        System.arraycopy(original, 0, combined, dexElements.length, original.length);
                        Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                        Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                        field.set(dexPathList, combined);
                    }

                // Exceptions from building elements are logged, then put ahead of the path list's
                // existing suppressed exceptions. The array is created when the field is null.
                if (suppressedExceptions.size() > 0) {
                    for (IOException e : suppressedExceptions) {
                        Log.w(TAG, "Exception in makeDexElement", e);
                    }
                    Field suppressedExceptionsField = findField(dexPathList, "dexElementsSuppressedExceptions");
                    IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);

                    if (dexElementsSuppressedExceptions == null) {
                        dexElementsSuppressedExceptions = suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    } else {
                        IOException[] combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                        // toArray writes the new exceptions into the front of combined, and
                        // arraycopy then fills the remaining slots with the old ones.
                        suppressedExceptions.toArray(combined);
                        System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(),
                                dexElementsSuppressedExceptions.length);
                        dexElementsSuppressedExceptions = combined;
                    }

                    suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Field pathListField = findField(loader, "pathList");
                Object dexPathList = pathListField.get(loader);
                ArrayList<File> al = new ArrayList<File>(dexFiles);
                // On API 14 to 18 the two-argument factory is used, and no suppressed-exception
                // list is involved.
                Object[] dexElements = (Object[]) findMethod(dexPathList, "makeDexElements",
                        new Class<?>[] { ArrayList.class, File.class })
                        .invoke(dexPathList, al, optimizedDirectory);
                
                {
                    Field field = findField(dexPathList, "dexElements");
                    Object[] original = (Object[]) field.get(dexPathList);
                    Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                            original.length + dexElements.length);
                    System.arraycopy(dexElements, 0, combined, 0, dexElements.length);
                    System.arraycopy(original, 0, combined, dexElements.length, original.length);
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    field.set(dexPathList, combined);
                }
            } else {
                // 版本号 <= 13
                int extraSize = dexFiles.size();

                // Below API 14 the loader keeps a colon-separated path string plus parallel arrays
                // mPaths, mFiles, mZips and mDexs. Each array gets the new entries at the front,
                // in the same order, so index i refers to the same file in every array.
                Field pathField = findField(loader, "path");
                
                //loader中以':'分隔的dex路径
                StringBuilder path = new StringBuilder((String) pathField.get(loader));
                String[] extraPaths = new String[extraSize];
                File[] extraFiles = new File[extraSize];
                ZipFile[] extraZips = new ZipFile[extraSize];
                DexFile[] extraDexs = new DexFile[extraSize];
                boolean zipsInjected = false;
                try {
                for (ListIterator<File> iterator = dexFiles.listIterator(); iterator.hasNext();) {
                    File dexFile = iterator.next();
                    String dexPath = dexFile.getAbsolutePath();
                    // The path string gets the new files appended at the end. For example "/a.apk"
                    // becomes "/a.apk:/x/spdex.jar".
                    path.append(':').append(dexPath);
                    // Right after next(), previousIndex is the current element's position, 0 for
                    // the first file.
                    int index = iterator.previousIndex();
                    extraPaths[index] = dexPath;
                    extraFiles[index] = dexFile;
                    extraZips[index] = new ZipFile(dexFile);
                    // The optimized dex is written next to the source file rather than into
                    // optimizedDirectory. For example spdex.jar produces spdex.jar.dex.
                    extraDexs[index] = DexFile.loadDex(dexPath, dexPath + ".dex", 0);
                }

                pathField.set(loader, path.toString());

                {
                    Field field = findField(loader, "mPaths");
                    Object[] original = (Object[]) field.get(loader);
                    Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                            original.length + extraPaths.length);
                    System.arraycopy(extraPaths, 0, combined, 0, extraPaths.length);
                    System.arraycopy(original, 0, combined, extraPaths.length, original.length);
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    field.set(loader, combined);
                }
                {
                    Field field = findField(loader, "mFiles");
                    Object[] original = (Object[]) field.get(loader);
                    Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                            original.length + extraFiles.length);
                    System.arraycopy(extraFiles, 0, combined, 0, extraFiles.length);
                    System.arraycopy(original, 0, combined, extraFiles.length, original.length);
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    field.set(loader, combined);
                }
                {
                    Field field = findField(loader, "mZips");
                    Object[] original = (Object[]) field.get(loader);
                    Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                            original.length + extraZips.length);
                    System.arraycopy(extraZips, 0, combined, 0, extraZips.length);
                    System.arraycopy(original, 0, combined, extraZips.length, original.length);
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    field.set(loader, combined);
                    // Once mZips holds the new ZipFiles, the loader references them, and this flag
                    // stops the finally block from closing them.
                    zipsInjected = true;
                }
                {
                    Field field = findField(loader, "mDexs");
                    Object[] original = (Object[]) field.get(loader);
                    Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                            original.length + extraDexs.length);
                    System.arraycopy(extraDexs, 0, combined, 0, extraDexs.length);
                    System.arraycopy(original, 0, combined, extraDexs.length, original.length);
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    Log.d("PatchTool", "Original长度" + Integer.toString(original.length));
                    field.set(loader, combined);
                }
                } finally {
                    // If anything throws before mZips is replaced, the zips opened so far are
                    // closed and the exception still propagates.
                    if (!zipsInjected) {
                        for (ZipFile zip : extraZips) {
                            if (zip != null) {
                                try {
                                    zip.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Locates a given field anywhere in the class inheritance hierarchy.
     * 
     * @param instance an object to search the field into.
     * @param name field name
     * @return a field object
     * @throws NoSuchFieldException if the field cannot be located
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        // The search starts at the runtime class and walks up to Object, and the first declaration
        // found wins. Non-public fields are made accessible before they are returned.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Locates a given method anywhere in the class inheritance hierarchy.
     * 
     * @param instance an object to search the method into.
     * @param name method name
     * @param parameterTypes method parameter types
     * @return a method object
     * @throws NoSuchMethodException if the method cannot be located
     */
    static Method findMethod(Object instance, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // Parameter types must match the declaration exactly, with no widening. That is why
        // DexElementsInjector looks up ArrayList and List variants separately. The method is
        // package-visible so DexElementsInjector can use it.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
		        Method method = clazz.getDeclaredMethod(name, parameterTypes);

		        if (!method.isAccessible()) {
		            method.setAccessible(true);
		        }

		        return method;
	        } catch (NoSuchMethodException e) {
	            // ignore and search next
	        }
        }

        throw new NoSuchMethodException("Method " + name
                + " with parameters " + Arrays.asList(parameterTypes)
                + " not found in " + instance.getClass());
    }

}
