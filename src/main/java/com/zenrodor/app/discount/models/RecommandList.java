package com.zenrodor.app.discount.models;

import java.io.Serializable;
import java.util.List;

/**
 * Groups Recommand entries. The recommands list stays null until it is assigned.
 */
public class RecommandList implements Serializable{

	private static final long serialVersionUID = -2684534192092099954L;
	public String businessid;
	public	String name;
	public List<Recommand> recommands;

}
