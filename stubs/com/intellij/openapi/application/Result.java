// Stand-in for the host platform: the result of a write action.
package com.intellij.openapi.application;

public class Result<T> {
}
