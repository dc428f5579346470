package com.zenrodor.constant;

/**
 * 应用常量。No class that implements it reads any constant from it.
 */
public interface AppConstant {

}
