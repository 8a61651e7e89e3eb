/*
 * Empty final class with only a public no-argument constructor and no state.
 */
package data.holder.parcel;

public final class EmptyGroupedDataBuffer {

    public EmptyGroupedDataBuffer() {
    }
}
