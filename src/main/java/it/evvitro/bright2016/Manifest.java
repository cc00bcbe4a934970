/*
 * Exposes this package's custom C2D_MESSAGE permission name as a string constant.
 */
package it.evvitro.bright2016;

public final class Manifest
{
   public final static class permission
   {
      public final static java.lang.String C2D_MESSAGE="it.evvitro.bright2016.permission.C2D_MESSAGE";
   }
   public Manifest()
   {
   }
}
