/*
 * Reuses the shared miratourcomune Foto model as is, adding no members.
 */
package it.evvitro.bright2016.models;

public class Foto extends it.evvitro.miratourcomune.models.Foto {
}
