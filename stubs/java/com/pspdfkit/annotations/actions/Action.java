// Stand-in for PSPDFKit's com.pspdfkit.annotations.actions.Action: what a link annotation does when tapped.
package com.pspdfkit.annotations.actions;

public abstract class Action {
}
