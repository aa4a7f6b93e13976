package com.evtetro.simplegae.model.action;

/**
 * Base type used to support action polymorphism.
 * 
 */
public class ActionBase {

	
}
