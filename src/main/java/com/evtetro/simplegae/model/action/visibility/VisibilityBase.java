package com.evtetro.simplegae.model.action.visibility;

import com.evtetro.simplegae.model.action.ActionBase;

/**
 * Base type for visibility polymorphism.
 * 
 * @see Visibility
 */
public final class VisibilityBase extends ActionBase {

	
}
