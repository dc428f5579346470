/*
 * Adds no fields to IBasic, so an instance holds only IBasic's state.
 */
package com.zenrodor.model.xmlparse;

public class HeadOnlyObject extends IBasic
{
    private static final long serialVersionUID = 1L;
}
