package com.zenrodor.constant;

/**
 * 新浪微博常量。No class that implements it reads any constant from it.
 */
public interface BlogSinaConst {

}
