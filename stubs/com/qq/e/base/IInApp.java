/*
 * Stand-in for an ad SDK's marker interface (outside code, not served) that an in-app activity carries.
 */
package com.qq.e.base;

public interface IInApp {
}
