/*
 * Stand-in for an ad SDK's marker interface (outside code, not served) that the game activity carries.
 */
package com.qq.e.base;

public interface IStart {
}
