// Stand-in for Epic Fight's Armatures: armature accessors (built in code: no model files here) and the armature of each entity type.
package yesman.epicfight.gameasset;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.model.armature.HumanoidArmature;

public class Armatures {
    private static final Map<EntityType<?>, ArmatureAccessor<? extends Armature>> ENTITY_TYPE_ARMATURES = new HashMap<>();

    /** Model space: +Y up, the entity faces -Z, its right hand is at +X. */
    public static final ArmatureAccessor<HumanoidArmature> BIPED = ArmatureAccessor.create("epicfight", "entity/biped", HumanoidArmature::new,
            new String[] {"Root", "Torso", "Tool_R", "Tool_L"}, new int[] {-1, 0, 1, 1},
            new float[][] {{0, 0, 0}, {0, 0.75F, 0}, {0.35F, 0.05F, -0.3F}, {-0.35F, 0.05F, -0.3F}});

    public static void registerEntityTypeArmature(EntityType<?> entityType, ArmatureAccessor<? extends Armature> armature) {
        ENTITY_TYPE_ARMATURES.put(entityType, armature);
    }

    /** The armature registered for the type, or the given default when none is. */
    public static Armature getArmatureFor(EntityType<?> entityType, ArmatureAccessor<? extends Armature> fallback) {
        return ENTITY_TYPE_ARMATURES.getOrDefault(entityType, fallback).get();
    }

    @FunctionalInterface
    public interface ArmatureContructor<A extends Armature> {
        A invoke(String name, int jointNumber, Joint rootJoint, Map<String, Joint> jointMap);
    }

    public static class ArmatureAccessor<A extends Armature> implements AssetAccessor<A> {
        private final ResourceLocation registryName;
        private final ArmatureContructor<A> constructor;
        private final String[] jointNames;
        private final int[] parents;
        private final float[][] offsets;
        private A armature;

        private ArmatureAccessor(ResourceLocation registryName, ArmatureContructor<A> constructor, String[] jointNames, int[] parents, float[][] offsets) {
            this.registryName = registryName;
            this.constructor = constructor;
            this.jointNames = jointNames;
            this.parents = parents;
            this.offsets = offsets;
        }

        /** An armature with a single "Root" joint. */
        public static <A extends Armature> ArmatureAccessor<A> create(String namespace, String path, ArmatureContructor<A> constructor) {
            return create(namespace, path, constructor, new String[] {"Root"}, new int[] {-1}, new float[][] {{0, 0, 0}});
        }

        static <A extends Armature> ArmatureAccessor<A> create(String namespace, String path, ArmatureContructor<A> constructor,
                                                               String[] jointNames, int[] parents, float[][] offsets) {
            return new ArmatureAccessor<>(ResourceLocation.fromNamespaceAndPath(namespace, path), constructor, jointNames, parents, offsets);
        }

        @Override
        public A get() {
            if (this.armature == null) {
                Map<String, Joint> joints = new LinkedHashMap<>();
                Joint[] byId = new Joint[this.jointNames.length];
                for (int i = 0; i < byId.length; i++) {
                    float[] o = this.offsets[i];
                    byId[i] = new Joint(this.jointNames[i], i, this.parents[i] < 0 ? null : byId[this.parents[i]], OpenMatrix4f.createTranslation(o[0], o[1], o[2]));
                    joints.put(this.jointNames[i], byId[i]);
                }
                this.armature = this.constructor.invoke(this.registryName.toString(), byId.length, byId[0], joints);
            }
            return this.armature;
        }

        @Override
        public ResourceLocation registryName() {
            return this.registryName;
        }
    }
}
