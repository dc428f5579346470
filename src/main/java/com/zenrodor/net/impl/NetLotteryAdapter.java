/*
 * Abstract lottery network base whose only addition is netConfigProp, filled from UtilsLottery
 * when the instance is constructed.
 */
package com.zenrodor.net.impl;

import com.zenrodor.net.INetLottery;
import com.zenrodor.util.UtilsLottery;

import java.util.Properties;

/**
 * 功能说明：彩票网络连接类.
 */
abstract class NetLotteryAdapter extends NetAdapter implements INetLottery{

    protected Properties netConfigProp = UtilsLottery.getNetConfigProperties();


}
