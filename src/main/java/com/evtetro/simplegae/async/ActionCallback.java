/*
 * Receives the outcome of an asynchronous action: success with results, or failure.
 */
package com.evtetro.simplegae.async;

public interface ActionCallback {
   void onSuccess(Object results);
   void onFailure();
}
