/*
 * Stand-in for the Facebook SDK's post payload (com.a.a.d, obfuscated build): a type only.
 */
package com.a.a;

public class d {
}
