/*
 * Reuses the shared miratourcomune MoreItem model as is, adding no members.
 */
package it.evvitro.bright2016.models;

public class MoreItem extends it.evvitro.miratourcomune.models.MoreItem{
}
