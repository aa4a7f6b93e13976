/*
 * Base for actions that run HTTP requests off the calling thread. The constructor gives each
 * instance its own cookie store, attached to httpContext, so requests that this instance executes
 * with httpContext share cookies. startAsync and startAsyncWith store the callback and hand this
 * object to an AsyncTaskRunner on a new thread, which decides whether to call perform directly or
 * to create a member first.
 */
package com.evtetro.simplegae.async;

import android.content.Context;
import android.webkit.CookieSyncManager;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public abstract class AsyncActionBase {
   protected ActionCallback callback;
   protected Context context = null;
   protected CookieStore cookieStore;
   protected HttpContext httpContext;
   protected boolean requiresLogin = false;

   public AsyncActionBase(Context ctx) {
      context = ctx;
      cookieStore = new BasicCookieStore();
      httpContext = new BasicHttpContext();
      httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
      // CookieSyncManager.createInstance needs a Context, so a non-null context must be passed in
      // before any action starts.
      CookieSyncManager.createInstance(context);
   }

   /**
    * Does nothing here; subclasses put their request in it, and AsyncTaskRunner or RunnerCallback
    * call it on a worker thread.
    */
   protected void perform() {

   }

   /**
    * The callback is stored before the thread starts so perform can report through it; the thread
    * is returned so a caller can join it, as createAndWait does.
    */
   public final Thread startAsync(ActionCallback cb) {
      this.callback = cb;
      Runnable task = new AsyncTaskRunner(this, null, cb);
      Thread th = new Thread(task);
      th.start();
      return th;
   }


   /**
    * Same as startAsync but hands a name to the runner and does not return the thread.
    */
   public final void startAsyncWith(String newsChannel, ActionCallback cb) {
      this.callback = cb;
      Runnable task = new AsyncTaskRunner(this, newsChannel, cb);
      Thread th = new Thread(task);
      th.start();
   }


}
