/*
 * Stand-in for an ad SDK's marker interface (outside code, not served): the screens whose stay time is measured.
 */
package com.qq.e.base;

public interface IBase {
}
