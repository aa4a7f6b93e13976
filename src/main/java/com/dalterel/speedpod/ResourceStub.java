/*
 * An empty final class that declares no members and holds no state.
 */
package com.dalterel.speedpod;

public final class ResourceStub {
}
