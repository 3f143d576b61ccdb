/*
 * Builds the element array that the platform's dex path list uses for a list of dex or jar files,
 * by reflectively calling whichever element factory the running platform declares.
 * PatchManager.injectDexPath calls it on API 19 and later and then puts the result ahead of the
 * loader's existing elements. The invoked platform method fills suppressedExceptions, which the
 * caller reads back afterwards.
 */
package com.tencent.assistant.patch;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射调用DexPathList中生成dex元素的方法
 * */
final class DexElementsInjector {
	/**
	 * 依次尝试不同签名的makeDexElements，最后使用makePathElements
	 * */
	static Object[] invokeMakeDexElements(Object pathList,
			ArrayList<File> mDexes, File parentDir,
			ArrayList<IOException> suppressedExceptions, ClassLoader loader)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Object[] dexs = null;
		Method make = null;
		try{
			// findMethod needs the exact parameter types, so the ArrayList-based and List-based
			// overloads count as different methods. A lookup failure is caught and becomes null,
			// which moves on to the next signature.
			make = PatchManager.findMethod(pathList, "makeDexElements", new Class<?>[]{ArrayList.class, File.class, ArrayList.class});
		}catch(Exception e){
    		Log.w(PatchManager.TAG, e.getMessage());
			make = null;
		}
		if(make != null){
			dexs = (Object[])make.invoke(pathList, mDexes, parentDir, suppressedExceptions);
		}else{
			Method make4List = null;
			try{
				// The same ArrayList arguments are passed, because an ArrayList is also a List.
				make4List = PatchManager.findMethod(pathList, "makeDexElements", new Class<?>[]{List.class, File.class, List.class});
			}catch(Exception e){
	    		Log.w(PatchManager.TAG, e.getMessage());
				make4List = null;
			}
			if(make4List != null){
				dexs = (Object[])make4List.invoke(pathList, mDexes, parentDir, suppressedExceptions);
			}else{
				try{
					// This signature takes the class loader as a fourth argument.
					make4List = PatchManager.findMethod(pathList, "makeDexElements", new Class<?>[]{List.class, File.class, List.class, ClassLoader.class});
				}catch(Exception e){
					e.printStackTrace();
		    		Log.w(PatchManager.TAG, e.getMessage());
					make4List = null;
				}
				if(make4List != null){
					dexs = (Object[])make4List.invoke(pathList, mDexes, parentDir, suppressedExceptions, loader);
				}else{
					// This is the last resort. A missing method is not caught here, so a
					// NoSuchMethodException reaches the caller and makes the load fail.
					Method makePath4List = PatchManager.findMethod(pathList, "makePathElements", new Class<?>[]{List.class, File.class, List.class});
					dexs = (Object[])makePath4List.invoke(pathList, mDexes, parentDir, suppressedExceptions);
				}
				
			}
		}
		return dexs;
	}
	
}
