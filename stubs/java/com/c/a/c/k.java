/*
 * Stand-in for the social sign-in SDK's post callback (com.c.a.c.k, obfuscated build): a type only.
 */
package com.c.a.c;

public interface k {
}
