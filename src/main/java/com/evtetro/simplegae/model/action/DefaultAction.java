package com.evtetro.simplegae.model.action;

/**
 * Default action type.
 * 
 */
public final class DefaultAction extends ActionBase {

	
}
