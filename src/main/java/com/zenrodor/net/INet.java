/*
 * Declares nothing itself; interfaces extending it inherit whatever AppConstant declares.
 */
package com.zenrodor.net;

import com.zenrodor.constant.AppConstant;

public interface INet extends AppConstant {
}
