// Stand-in for DataFixerUpper's MapCodec: only the type, which blocks name for their codec.
package com.mojang.serialization;

public final class MapCodec<A> {
}
