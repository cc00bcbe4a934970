/*
 * Reuses the shared miratourcomune Item model as is, adding no members.
 */
package it.evvitro.bright2016.models;

public class Item extends it.evvitro.miratourcomune.models.Item {
}
