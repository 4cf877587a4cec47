// Stand-in for Minecraft's ByteBufCodecs: var-length numbers, capped UTF-8 strings and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {

    private static final int MAX_STRING_LENGTH = 32767;

    private ByteBufCodecs() {}

    /** Seven bits a byte, low bits first, the high bit set on every byte but the last. */
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(
            (buf, value) -> {
                long v = value;
                while ((v & ~0x7FL) != 0) {
                    buf.writeByte((int) (v & 0x7F) | 0x80);
                    v >>>= 7;
                }
                buf.writeByte((int) v);
            },
            buf -> {
                long value = 0;
                for (int shift = 0; ; shift += 7) {
                    if (shift >= 70) throw new IllegalStateException("VarLong too big");
                    byte b = buf.readByte();
                    value |= (long) (b & 0x7F) << shift;
                    if ((b & 0x80) == 0) return value;
                }
            });

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> VAR_LONG.encode(buf, value & 0xFFFFFFFFL),
            buf -> {
                long value = VAR_LONG.decode(buf);
                // Accepts up to ten bytes when the value fits 32 bits; Minecraft's VarInt refuses
                // more than five bytes.
                if (value >>> 32 != 0) throw new IllegalStateException("VarInt too big");
                return (int) value;
            });

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, value) -> {
                if (value.length() > MAX_STRING_LENGTH) {
                    throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buf, bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> {
                int length = VAR_INT.decode(buf);
                // These refusals throw IllegalStateException here; Minecraft's string codec throws
                // netty's DecoderException.
                if (length < 0 || length > MAX_STRING_LENGTH * 3) throw new IllegalStateException("String too big (" + length + " bytes)");
                byte[] bytes = new byte[length];
                buf.readBytes(bytes);
                String value = new String(bytes, StandardCharsets.UTF_8);
                if (value.length() > MAX_STRING_LENGTH) throw new IllegalStateException("String too big (" + value.length() + " characters)");
                return value;
            });

    /** The element count, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of(
                (buf, list) -> {
                    VAR_INT.encode(buf, list.size());
                    for (V v : list) codec.encode(buf, v);
                },
                buf -> {
                    int size = VAR_INT.decode(buf);
                    List<V> list = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) list.add(codec.decode(buf));
                    return list;
                });
    }
}
