package com.github.taltanor.commons.http;

/**
 * 用空接口来做标记类：可以用标记类来语义化类型，又确保该类型仅用于标记目的，不引入多余的成员
 */
public interface HttpFeature {
}
