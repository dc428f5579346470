package com.zenrodor.basic;

/**
**个人中心基类
**/

public abstract class BasicUserCenterActivity extends BasicActivity {

}
