package com.zenrodor.constant;

/**
 * 腾讯微博常量。No class that implements it reads any constant from it.
 */
public interface BlogQQConst {

}
