package com.dalsaria.update.parser;

/**
 * Stand-in for the store SDK's parser base; the parsers declare their own parse method.
 */
public abstract class BaseParser<T> {
}
