// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload and delivers it to the client at once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private static final List<Sent> SENT = new ArrayList<>();

    private ServerPlayNetworking() {
    }

    /** Encodes with the registered codec, decodes the bytes again and hands the copy to the client receiver. */
    public static void send(class_3222 player, class_8710 payload) {
        class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().getCodec(payload.method_56479().id());
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479().id());
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        byte[] bytes = out.toByteArray();
        class_8710 received = codec.decode(new class_9129(bytes));
        synchronized (SENT) {
            SENT.add(new Sent(player, received));
        }
        ClientPlayNetworking.deliver(received);
    }

    /** Host: every payload sent, in order, as the client decoded it. */
    public static List<Sent> getSent() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<>(SENT));
        }
    }

    /** Host: one sent payload. */
    public record Sent(class_3222 player, class_8710 payload) {
    }
}
