/*
 * An empty interface; TouchHandler only stores a reference of this type.
 */
package com.renvetor.micronytesdemo;

public interface TouchListener {

}
