/*
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
package com.vivo.floatingball.ui;

public interface EmptyMarker {
}
