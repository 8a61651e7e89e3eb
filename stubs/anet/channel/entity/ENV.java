// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.entity;

public enum ENV {
    ONLINE, PREPARE, TEST
}
