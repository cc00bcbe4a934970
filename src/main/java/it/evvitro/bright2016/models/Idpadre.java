/*
 * Reuses the shared miratourcomune Idpadre model as is, adding no members.
 */
package it.evvitro.bright2016.models;

public class Idpadre extends it.evvitro.miratourcomune.models.Idpadre {
}
