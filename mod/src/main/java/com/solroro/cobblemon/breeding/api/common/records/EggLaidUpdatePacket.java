/*
 * Carries a block position from server to client to announce that an egg was laid there. The
 * stream codec writes and reads only that position, and the type id links it to the receiver
 * registered on the client.
 */
package com.solroro.cobblemon.breeding.api.common.records;

import com.solroro.cobblemon.breeding.api.common.CommonMain;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EggLaidUpdatePacket(class_2338 pos) implements class_8710 {
    public static final class_2960 EGG_LAID_PACKET_ID = class_2960.method_60655(CommonMain.MOD_ID, "egg_laid");
    public static final class_8710.class_9154<EggLaidUpdatePacket> ID = new class_8710.class_9154<>(EGG_LAID_PACKET_ID);
    public static final class_9139<class_9129, EggLaidUpdatePacket> CODEC = class_9139.method_56434(class_2338.field_48404, EggLaidUpdatePacket::pos, EggLaidUpdatePacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
