/*
 * Reports the class or method name of the code that called a helper, by reading the stack trace of
 * a newly created Throwable.
 */
package com.zenrodor.app.cinema.utils;

public class AppUtils 
{   
	/**
	 * 
	 * @return 调用者的类名
	 */
	public static String getCallerClassName() 
	{ 
		StackTraceElement[] stElements = new Throwable().getStackTrace().clone();
	   if (stElements != null) 
	   { 
		  // Index 0 is this method and index 1 its direct caller, so index 2 is the caller's
		  // caller; with only two frames it falls back to the direct caller, and with fewer it
		  // returns null.
		  if(stElements.length>=3)
	       return stElements[2].getClassName(); 
		  else if(stElements.length==2)
		   return stElements[1].getClassName(); 
		  else 
		   return null;
	    } 
	     return null; 
	 } 
	
	/**
	 * 
	 * @return 调用者的方法名
	 */
    public static String getCallerMethodName() 
    { 
        StackTraceElement[] stElements = new Throwable().getStackTrace().clone();
        if (stElements != null) 
        {  if(stElements.length>=3)
            return stElements[2].getMethodName(); 
           else if(stElements.length==2)
            return stElements[1].getMethodName();
           else 
            return null;
        } 
          return null; 
    } 
}
