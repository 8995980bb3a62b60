/*
 * Declares no methods; AdConfig keeps its offer listener as this type.
 */
package com.solbelor.ads2;

public abstract interface AdCallback
{
}
