/*
 * Mod entry point that calls NetworkHandler.register once at construction and holds the shared
 * dlib logger.
 */
package com.github.daltebex.dlib;

import com.github.daltebex.dlib.network.NetworkHandler;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("dlib")
public class Dlib {
    public static final Logger LOGGER = LoggerFactory.getLogger("dlib");

    public Dlib() {
        NetworkHandler.register();
    }
}
