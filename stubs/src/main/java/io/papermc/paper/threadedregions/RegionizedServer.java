package io.papermc.paper.threadedregions;

/** Stand-in of the class that marks Folia; kept out of the stand-in jar, found in stubs/target/classes. */
public final class RegionizedServer {
}
