// Stand-in for the outside crypto library (not the real one): what signature and key wrap algorithms are.
package lib.crypto.core.algorithms;

public interface BaseAlgorithm {
}
