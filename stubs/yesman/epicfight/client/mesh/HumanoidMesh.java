// Stand-in for Epic Fight's HumanoidMesh: the biped mesh.
package yesman.epicfight.client.mesh;

import yesman.epicfight.api.client.model.Mesh;

public class HumanoidMesh extends Mesh {
}
