/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.norbetec.tlvtoolbox;

public final class CompatibleUtil$$ExternalSyntheticApiModelOutline0 {
}
